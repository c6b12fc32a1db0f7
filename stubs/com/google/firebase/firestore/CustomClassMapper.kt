// Stand-in for the Firebase SDK (not the real thing): maps custom classes to and from document
// fields the way the SDK documents it. Properties come from public get/is getters (named by
// @PropertyName, else by the method name without its prefix and with its leading capitals in
// lower case) and public fields. Reading sets each stored key through the setter of that exact
// name, else the field of that exact name (any visibility), and ignores other keys.
// @DocumentId receives the document id and is not written; @ServerTimestamp writes the time of
// the write in place of null. Numbers become Int/Long/Double as the target asks, Timestamp Date.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

internal object CustomClassMapper {
    private class Bean(clazz: Class<*>) {
        val getters = LinkedHashMap<String, Method>()
        val publicFields = LinkedHashMap<String, Field>()
        val setters = HashMap<String, Method>()
        val fields = HashMap<String, Field>()
        val documentIdFields = ArrayList<Field>()
        val documentIdSetters = ArrayList<Method>()
        // Lower-case property names whose getter, setter or field carries the annotation.
        val documentIdNames = HashSet<String>()
        val serverTimestampNames = HashSet<String>()

        init {
            var c: Class<*>? = clazz
            while (c != null && c != Any::class.java) {
                for (m in c.declaredMethods) {
                    if (Modifier.isStatic(m.modifiers) || m.isSynthetic || m.isBridge) continue
                    val getterSuffix = when {
                        !Modifier.isPublic(m.modifiers) || m.parameterCount != 0 -> null
                        m.name.length > 3 && m.name.startsWith("get") && m.returnType != Void.TYPE -> m.name.substring(3)
                        m.name.length > 2 && m.name.startsWith("is") &&
                            (m.returnType == Boolean::class.javaPrimitiveType || m.returnType == Boolean::class.javaObjectType) -> m.name.substring(2)
                        else -> null
                    }
                    // Any return type passes as a setter here; the SDK takes only setters that
                    // return void.
                    val setterSuffix = if (m.parameterCount == 1 && m.name.length > 3 && m.name.startsWith("set")) m.name.substring(3) else null
                    val name = propertyName(m, getterSuffix ?: setterSuffix ?: continue)
                    // A duplicate name keeps the first method found, subclass first; the SDK
                    // throws when two getters or fields differ only in the case of their names.
                    if (getterSuffix != null) getters.putIfAbsent(name, m)
                    if (setterSuffix != null) setters.putIfAbsent(name, m)
                    if (m.isAnnotationPresent(DocumentId::class.java)) {
                        documentIdNames.add(name.lowercase())
                        if (setterSuffix != null) documentIdSetters.add(m)
                    }
                    if (m.isAnnotationPresent(ServerTimestamp::class.java)) serverTimestampNames.add(name.lowercase())
                }
                for (f in c.declaredFields) {
                    if (Modifier.isStatic(f.modifiers) || Modifier.isTransient(f.modifiers) || f.isSynthetic) continue
                    val name = f.getAnnotation(PropertyName::class.java)?.value ?: f.name
                    fields.putIfAbsent(name, f)
                    if (Modifier.isPublic(f.modifiers)) publicFields.putIfAbsent(name, f)
                    if (f.isAnnotationPresent(DocumentId::class.java)) {
                        documentIdNames.add(name.lowercase())
                        documentIdNames.add(f.name.lowercase())
                        documentIdFields.add(f)
                    }
                    // Any field type is accepted here; the SDK throws when a @ServerTimestamp
                    // property is neither Date nor Timestamp.
                    if (f.isAnnotationPresent(ServerTimestamp::class.java)) {
                        serverTimestampNames.add(name.lowercase())
                        serverTimestampNames.add(f.name.lowercase())
                    }
                }
                c = c.superclass
            }
        }

        private fun propertyName(m: Method, suffix: String): String {
            m.getAnnotation(PropertyName::class.java)?.let { return it.value }
            val chars = suffix.toCharArray()
            var i = 0
            while (i < chars.size && chars[i].isUpperCase()) {
                chars[i] = chars[i].lowercaseChar()
                i++
            }
            return String(chars)
        }
    }

    private val beans = ConcurrentHashMap<Class<*>, Bean>()

    private fun bean(clazz: Class<*>): Bean = beans.getOrPut(clazz) { Bean(clazz) }

    /** The properties of [obj] as a map of raw values (Values.encode stores them). */
    fun serialize(obj: Any): Map<String, Any?> {
        val bean = bean(obj.javaClass)
        val out = LinkedHashMap<String, Any?>()
        fun put(name: String, value: Any?) {
            if (name.lowercase() in bean.documentIdNames || out.containsKey(name)) return
            out[name] = if (value == null && name.lowercase() in bean.serverTimestampNames) FieldValue.serverTimestamp() else value
        }
        for ((name, getter) in bean.getters) {
            getter.isAccessible = true
            put(name, getter.invoke(obj))
        }
        for ((name, field) in bean.publicFields) put(name, field.get(obj))
        return out
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> toObject(data: Map<String, Any?>, clazz: Class<T>, documentId: String?): T {
        val bean = bean(clazz)
        val constructor = try {
            clazz.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Could not deserialize object. Class ${clazz.name} does not define a no-argument constructor.")
        }
        constructor.isAccessible = true
        val obj = constructor.newInstance()
        for ((key, value) in data) {
            val setter = bean.setters[key]
            if (setter != null) {
                val converted = convert(value, setter.genericParameterTypes[0], key)
                if (converted != null || !setter.parameterTypes[0].isPrimitive) {
                    setter.isAccessible = true
                    setter.invoke(obj, converted)
                }
                continue
            }
            val field = bean.fields[key] ?: continue
            val converted = convert(value, field.genericType, key)
            if (converted != null || !field.type.isPrimitive) {
                field.isAccessible = true
                field.set(obj, converted)
            }
        }
        if (documentId != null) {
            for (field in bean.documentIdFields) {
                // A @DocumentId of another type is skipped silently here; the SDK also fills
                // DocumentReference and throws for any other type.
                if (field.type != String::class.java) continue
                field.isAccessible = true
                field.set(obj, documentId)
            }
            for (setter in bean.documentIdSetters) {
                if (setter.parameterTypes[0] != String::class.java) continue
                setter.isAccessible = true
                setter.invoke(obj, documentId)
            }
        }
        return obj
    }

    @Suppress("UNCHECKED_CAST")
    private fun convert(value: Any?, type: Type, field: String): Any? {
        if (value == null) return null
        when (type) {
            is ParameterizedType -> {
                val raw = type.rawType as Class<*>
                val arguments = type.actualTypeArguments
                return when {
                    Collection::class.java.isAssignableFrom(raw) ->
                        (value as? List<*> ?: fail(value, type, field)).mapTo(ArrayList()) { convert(it, arguments[0], field) }
                    Map::class.java.isAssignableFrom(raw) ->
                        (value as? Map<*, *> ?: fail(value, type, field)).entries
                            .associateTo(HashMap()) { it.key.toString() to convert(it.value, arguments[1], field) }
                    else -> convert(value, raw, field)
                }
            }
            is WildcardType -> return convert(value, type.upperBounds[0], field)
            is TypeVariable<*> -> return Values.copyOut(value)
        }
        val c = type as? Class<*> ?: return Values.copyOut(value)
        return when {
            c == Any::class.java -> Values.copyOut(value)
            c == String::class.java -> value as? String ?: fail(value, c, field)
            c == Int::class.javaPrimitiveType || c == Int::class.javaObjectType -> {
                val n = value as? Number ?: fail(value, c, field)
                if (n.toDouble() < Int.MIN_VALUE || n.toDouble() > Int.MAX_VALUE) {
                    throw RuntimeException("Could not deserialize object. Numeric value out of 32-bit integer range: $n (found in field '$field')")
                }
                n.toInt()
            }
            // Doubles beyond the long range are clamped by toLong here; the SDK throws for them.
            c == Long::class.javaPrimitiveType || c == Long::class.javaObjectType -> (value as? Number ?: fail(value, c, field)).toLong()
            c == Double::class.javaPrimitiveType || c == Double::class.javaObjectType -> (value as? Number ?: fail(value, c, field)).toDouble()
            c == Float::class.javaPrimitiveType || c == Float::class.javaObjectType -> (value as? Number ?: fail(value, c, field)).toFloat()
            c == Boolean::class.javaPrimitiveType || c == Boolean::class.javaObjectType -> value as? Boolean ?: fail(value, c, field)
            c == Date::class.java -> when (value) {
                is Timestamp -> value.toDate()
                is Date -> value
                else -> fail(value, c, field)
            }
            c == Timestamp::class.java -> value as? Timestamp ?: fail(value, c, field)
            c.isEnum -> c.enumConstants.firstOrNull { (it as Enum<*>).name == value } ?: fail(value, c, field)
            Collection::class.java.isAssignableFrom(c) || Map::class.java.isAssignableFrom(c) -> Values.copyOut(value)
            c.isInstance(value) -> value
            value is Map<*, *> -> toObject(value as Map<String, Any?>, c as Class<Any>, null)
            else -> fail(value, c, field)
        }
    }

    private fun fail(value: Any, type: Type, field: String): Nothing =
        throw RuntimeException(
            "Could not deserialize object. Failed to convert value of type ${value.javaClass.name} to ${type.typeName} (found in field '$field')"
        )
}
