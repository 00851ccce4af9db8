package com.unity3d.player;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the Unity player: the two members the project uses. UnitySendMessage prints what
 * Unity would receive; loading this class loads the stand-in for Unity's native side
 * (stubs/jni/unity_native.c), which prints every {@code native*} up-call of the bridges.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    static {
        // A library binds to one class loader: each loader (each Robolectric sandbox) gets its own copy.
        File library = new File(System.getProperty("unity.stub.library", "target/libunitystub.so"));
        try {
            File copy = File.createTempFile("unitystub", ".so");
            copy.deleteOnExit();
            Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
        } catch (IOException e) {
            throw new UnsatisfiedLinkError("Unity stand-in library not found: " + library.getAbsolutePath());
        }
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("[unity message] " + gameObject + "." + methodName + "(" + message + ")");
    }
}
