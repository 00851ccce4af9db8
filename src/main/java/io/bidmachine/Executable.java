package io.bidmachine;

/**
 * A piece of work run with one argument.
 */
public interface Executable<T> {
    void execute(T arg);
}
