// Stand-in for Firebase Firestore (not served by any registry here): an in-memory document store.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps objects to stored values and back. A property is a public field, or a getter getX()/isX()
 * read as "x" and written back through setX(), else through the field named "x" of any visibility.
 * Numbers are stored as Long or Double, enums by name.
 */
final class Mapper {
  private Mapper() {}

  static Object toValue(Object v) {
    if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double || v instanceof FieldValue) return v;
    if (v instanceof Float) return ((Float) v).doubleValue();
    // Short or BigDecimal become Long here, dropping any fraction; the real mapper rejects such
    // types.
    if (v instanceof Number) return ((Number) v).longValue();
    if (v instanceof Enum) return ((Enum<?>) v).name();
    if (v instanceof Collection) {
      List<Object> list = new ArrayList<>();
      for (Object o : (Collection<?>) v) list.add(toValue(o));
      return list;
    }
    // Other objects, arrays and Date included, are reflected into maps; the real mapper keeps Date
    // natively and rejects arrays.
    return toMap(v);
  }

  static Map<String, Object> toMap(Object o) {
    Map<String, Object> map = new HashMap<>();
    if (o instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) map.put((String) e.getKey(), toValue(e.getValue()));
      return map;
    }
    try {
      for (Field f : o.getClass().getFields()) {
        if (!Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Exclude.class)) map.put(f.getName(), toValue(f.get(o)));
      }
      for (Method m : o.getClass().getMethods()) {
        String name = propertyName(m);
        if (name != null) map.put(name, toValue(m.invoke(o)));
      }
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
    return map;
  }

  private static String propertyName(Method m) {
    String n = m.getName();
    int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
    if (prefix == 0 || n.length() == prefix || m.getParameterCount() != 0 || m.getReturnType() == void.class
        || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class || m.isBridge()
        || m.isAnnotationPresent(Exclude.class)) return null;
    // Lowercases only the first letter, so getURL gives "uRL"; the real mapper lowercases the
    // whole leading capital run.
    return Character.toLowerCase(n.charAt(prefix)) + n.substring(prefix + 1);
  }

  static <T> T toObject(Map<String, Object> data, Class<T> type) {
    try {
      Constructor<T> constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      T o = constructor.newInstance();
      for (Map.Entry<String, Object> e : data.entrySet()) setProperty(o, e.getKey(), e.getValue());
      return o;
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  private static void setProperty(Object o, String name, Object value) throws ReflectiveOperationException {
    String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (Method m : o.getClass().getMethods()) {
      if (m.getName().equals(setter) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers()) && !m.isAnnotationPresent(Exclude.class)) {
        Object v = convert(value, m.getGenericParameterTypes()[0]);
        if (v != null || !m.getParameterTypes()[0].isPrimitive()) m.invoke(o, v);
        return;
      }
    }
    // If neither a setter nor a field matches, the key is skipped silently; the real mapper logs a
    // warning.
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Exclude.class)) return;
        Object v = convert(value, f.getGenericType());
        f.setAccessible(true);
        if (v != null || !f.getType().isPrimitive()) f.set(o, v);
        return;
      } catch (NoSuchFieldException ignored) {
      }
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object convert(Object v, Type type) {
    Class<?> c = type instanceof Class ? (Class<?>) type
        : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
    if (v instanceof Number) {
      Number n = (Number) v;
      // Narrows with no range check; the real mapper throws outside int range.
      if (c == int.class || c == Integer.class) return n.intValue();
      if (c == long.class || c == Long.class) return n.longValue();
      if (c == double.class || c == Double.class) return n.doubleValue();
      if (c == float.class || c == Float.class) return n.floatValue();
      return v;
    }
    if (v instanceof String && c.isEnum()) return Enum.valueOf((Class) c, (String) v);
    if (v instanceof List) {
      Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
      List<Object> list = new ArrayList<>();
      for (Object o : (List<?>) v) list.add(convert(o, element));
      return list;
    }
    if (v instanceof Map) return c.isAssignableFrom(HashMap.class) ? new HashMap<>((Map<?, ?>) v) : toObject((Map<String, Object>) v, c);
    return v;
  }
}
