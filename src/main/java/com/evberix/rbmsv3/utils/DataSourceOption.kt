/*
 * Pairs a stored value with its label; equality and hashing use both fields, so two options with
 * the same value but different labels are unequal and are kept apart in sets and maps.
 */
package com.evberix.rbmsv3.utils

// Represents a data source option; toString() yields the display name
class DataSourceOption(val value: String, val displayName: String) {
    override fun toString(): String {
        return displayName
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataSourceOption) return false
        if (value != other.value) return false
        if (displayName != other.displayName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + displayName.hashCode()
        return result
    }}
