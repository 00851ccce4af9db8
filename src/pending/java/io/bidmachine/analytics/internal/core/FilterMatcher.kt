/*
 * Checks a Filter's expression tree against a nested property map and, separately, checks whether
 * a filter is well formed. matches does not call isValid. AllOf and AnyOf nodes recurse down to
 * Rule leaves. Path tokens go through ErrorMessages.decrypt before each map lookup. String
 * properties go through ErrorMessages.encrypt before comparison, so a rule's string values must
 * hold the encoded form to be equal.
 */
package io.bidmachine.analytics.internal.core

import io.bidmachine.analytics.Filter
import io.bidmachine.analytics.internal.support.ErrorMessages

/**
 * Evaluates and validates filters. Missing value -> rule's missing behavior.
 * Rule: path traversal (last token = field), type consistency, then op (EQ, NEQ, GT, GTE, LT, LTE, IN, NOT_IN, EXISTS, NOT_EXISTS).
 */
internal class FilterMatcher {


    fun matches(filter: Filter, properties: Map<String, Any?>): Boolean {
        return matchesExpression(filter.expression, properties)
    }

    /**
     * An empty AllOf matches, because all is true on an empty list. An empty AnyOf never matches.
     */
    private fun matchesExpression(expression: Filter.Expression, map: Map<String, Any?>): Boolean {
        return when (expression) {
            is Filter.Expression.AllOf -> expression.expressions.all { matchesExpression(it, map) }
            is Filter.Expression.AnyOf -> expression.expressions.any { matchesExpression(it, map) }
            is Filter.Expression.Rule -> matchesRule(expression, map)
        }
    }

    fun isValid(filter: Filter): Boolean {
        return isValidExpression(filter.expression)
    }

    /**
     * AnyOf is valid only when every child is valid, the same as AllOf.
     */
    private fun isValidExpression(expression: Filter.Expression): Boolean {
        return when (expression) {
            is Filter.Expression.AllOf -> expression.expressions.all { isValidExpression(it) }
            is Filter.Expression.AnyOf -> expression.expressions.all { isValidExpression(it) }
            is Filter.Expression.Rule -> isValidRule(expression)
        }
    }


    private fun matchesRule(rule: Filter.Expression.Rule, map: Map<String, Any?>): Boolean {
        val parent = resolvePath(rule.path, map)
        // An empty path returns false for every operator, NOT_EXISTS included.
        val lastPathIndex = rule.path.lastOrNull() ?: return false
        val lastKey = ErrorMessages.decrypt(lastPathIndex) ?: return false

        if (rule.op == Filter.Operator.EXISTS) {
            return parent != null && parent.containsKey(lastKey)
        }
        if (rule.op == Filter.Operator.NOT_EXISTS) {
            // This is true when any intermediate map on the path is missing or is not a map.
            return !(parent != null && parent.containsKey(lastKey))
        }

        // A missing key, a null value or an unsupported type such as a list or a nested map falls
        // back to the rule's missing behaviour.
        val actual = toValue(parent?.get(lastKey))
            ?: return rule.missingBehavior.value

        // A type mismatch between the property and the rule values is treated like a missing
        // value, not as a non-match.
        if (!allSameType(actual, rule.values)) return rule.missingBehavior.value

        return when (rule.op) {
            // EQ and NEQ read only the first rule value.
            Filter.Operator.EQ -> valuesEqual(actual, rule.values.first())
            Filter.Operator.NEQ -> !valuesEqual(actual, rule.values.first())
            Filter.Operator.GT -> {
                val compare = actual
                val threshold = rule.values.first()
                // Ordering works only when both sides are NumberValue; any other pair yields
                // false.
                compare is Filter.Value.NumberValue
                        && threshold is Filter.Value.NumberValue
                        && compare > threshold
            }

            Filter.Operator.GTE -> {
                val compare = actual
                val threshold = rule.values.first()
                compare is Filter.Value.NumberValue
                        && threshold is Filter.Value.NumberValue
                        && compare >= threshold
            }

            Filter.Operator.LT -> {
                val compare = actual
                val threshold = rule.values.first()
                compare is Filter.Value.NumberValue
                        && threshold is Filter.Value.NumberValue
                        && compare < threshold
            }

            Filter.Operator.LTE -> {
                val compare = actual
                val threshold = rule.values.first()
                compare is Filter.Value.NumberValue
                        && threshold is Filter.Value.NumberValue
                        && compare <= threshold
            }

            // With an empty values list, IN is false and NOT_IN is true, since allSameType lets an
            // empty list through.
            Filter.Operator.IN -> rule.values.any { valuesEqual(it, actual) }
            Filter.Operator.NOT_IN -> rule.values.none { valuesEqual(it, actual) }
            else -> rule.missingBehavior.value
        }
    }


    /** Traverse by path; last token is field. */
    private fun resolvePath(path: List<String>, map: Map<String, Any?>): Map<String, Any?>? {
        if (path.isEmpty()) return null
        var current: Any? = map
        for (i in 0 until path.lastIndex) {
            // A missing key or a non-map value at any intermediate step ends the walk with null.
            current = (current as? Map<String, Any?>)?.get(ErrorMessages.decrypt(path[i])) ?: return null
        }
        return current as? Map<String, Any?>
    }

    /**
     * Int is widened to Long and Float to Double. Strings are encoded so they can be compared with
     * the rule's stored form.
     */
    private fun toValue(v: Any?): Filter.Value? = when (v) {
        is String -> Filter.Value.StringValue(ErrorMessages.encrypt(v))
        is Boolean -> Filter.Value.BoolValue(v)
        is Int -> Filter.Value.LongValue(v.toLong())
        is Long -> Filter.Value.LongValue(v)
        is Float -> Filter.Value.DoubleValue(v.toDouble())
        is Double -> Filter.Value.DoubleValue(v)
        else -> null
    }

    /**
     * Classes must match exactly, except that a numeric value accepts a list made only of
     * NumberValue of any subclass.
     */
    private fun allSameType(value: Filter.Value, values: List<Filter.Value>): Boolean {
        if (values.isEmpty()) return true
        val valueClass = value::class
        val allSame = values.all { it::class == valueClass }
        if (allSame) return true
        if (value is Filter.Value.NumberValue) {
            return values.all { it is Filter.Value.NumberValue }
        }
        return false
    }

    private fun valuesEqual(a: Filter.Value, b: Filter.Value): Boolean {
        if (a is Filter.Value.NumberValue && b is Filter.Value.NumberValue) {
            // Numbers are compared with compareTo rather than ==, so numeric values of different
            // Value classes can still count as equal.
            return a.compareTo(b) == 0
        }
        return a == b
    }

    /**
     * This is stricter than matching. EXISTS and NOT_EXISTS need no values. Every other operator
     * needs at least one value, all of one exact class, so mixed numeric classes fail here even
     * though allSameType accepts them. EQ and NEQ need exactly one value, comparisons need exactly
     * one numeric value, and IN and NOT_IN allow any count.
     */
    private fun isValidRule(rule: Filter.Expression.Rule): Boolean {
        if (rule.path.isEmpty()) return false
        if (rule.op == Filter.Operator.EXISTS || rule.op == Filter.Operator.NOT_EXISTS) {
            return rule.values.isEmpty()
        }
        if (rule.values.isEmpty()) return false
        val firstType = rule.values.first()::class
        if (!rule.values.all { it::class == firstType }) return false
        return when (rule.op) {
            Filter.Operator.EQ, Filter.Operator.NEQ -> rule.values.size == 1
            Filter.Operator.GT, Filter.Operator.GTE, Filter.Operator.LT, Filter.Operator.LTE ->
                rule.values.size == 1 && rule.values.first() is Filter.Value.NumberValue

            Filter.Operator.IN, Filter.Operator.NOT_IN -> true
            else -> false
        }
    }
}
