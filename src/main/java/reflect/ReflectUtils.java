/*
 * Reflection helpers: one turns a Type's string form into a Class, and the other converts a
 * loosely typed value, usually a string, to a field's declared type and passes it to that field's
 * public setter. Failures in either are printed and swallowed, so callers get null or an unchanged
 * object instead of an exception.
 */
package reflect;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Locale;

public class ReflectUtils {
  /**
   * Works from Type.toString(). For java.util.List<java.lang.String> it takes the text between the
   * first '<' and the last '>', giving java.lang.String. Otherwise it drops the first six
   * characters, turning class java.lang.String into java.lang.String. Returns null when the name
   * cannot be loaded.
   */
  public static Class<?> getClassFromType(Type type) {
    String str = type.toString();
    if (str.indexOf("<") > 0) {
      str = str.substring(str.indexOf("<") + 1, str.lastIndexOf(">"));
    } else {
      str = str.substring(6);
    }
    Class clazz = null;
    try {
      clazz = Class.forName(str);
    } catch (ClassNotFoundException e1) {
      e1.printStackTrace();
    }
    return clazz;
  }

  /**
   * 为对象赋值
   */
  public static Object setFieldValue(Object object, String fieldName, Object fieldValue) {
    // A null object or null value skips all work and returns the object unchanged. Any other value
    // is rendered with toString, so an empty string is the only case treated as blank.
    if (object != null && fieldValue != null) {
      try {
        // getDeclaredField sees only fields declared on the object's own class, so an inherited
        // field throws NoSuchFieldException, which the catch below prints.
        Field field = object.getClass().getDeclaredField(fieldName);
        if (field != null) {
          // Primitive fields parse the value's string form, so the Integer 7 and the text 7 both
          // become int 7. A blank value becomes 0. Text that does not parse throws
          // NumberFormatException, which is caught below, so no setter runs.
          if (field.getType().isPrimitive()) {
            String typeName = field.getType().toString();
            if (typeName.contains("long")) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = Long.valueOf(0);
              } else {
                fieldValue = Long.valueOf(fieldValue + "");
              }
            } else if (typeName.contains("int")) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = Integer.valueOf(0);
              } else {
                fieldValue = Integer.valueOf(fieldValue + "");
              }
            } else if (typeName.contains("float")) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = Float.valueOf(0);
              } else {
                fieldValue = Float.valueOf(fieldValue + "");
              }
            } else if (typeName.contains("double")) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = Double.valueOf(0);
              } else {
                fieldValue = Double.valueOf(fieldValue + "");
              }
            } else if (typeName.contains("boolean")) {
              fieldValue = toBoolean(fieldValue + "");
            } else if (typeName.contains("char")) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = "";
              } else {
                fieldValue = fieldValue.toString().charAt(0);
              }
            } else if (typeName.contains("byte")) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = (byte) 0;
              } else {
                fieldValue = Byte.valueOf(fieldValue + "");
              }
            } else if (typeName.contains("short")) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = (short) 0;
              } else {
                fieldValue = Short.valueOf(fieldValue + "");
              }
            }
          } else {
            // Wrapper fields map a blank value to null instead of 0, while String maps it to the
            // empty string and BigDecimal maps it to zero.
            if (field.getType() == BigDecimal.class) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = BigDecimal.valueOf(0);
              } else {
                fieldValue = BigDecimal.valueOf(Double.valueOf(fieldValue + ""));
              }
            } else if (field.getType() == String.class) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = "";
              } else {
                fieldValue = String.valueOf(fieldValue);
              }
            } else if (field.getType() == Long.class) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = null;
              } else {
                fieldValue = Long.valueOf(fieldValue + "");
              }
            } else if (field.getType() == Integer.class) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = null;
              } else {
                fieldValue = Integer.valueOf(fieldValue + "");
              }
            } else if (field.getType() == Float.class) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = null;
              } else {
                fieldValue = Float.valueOf(fieldValue + "");
              }
            } else if (field.getType() == Double.class) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = null;
              } else {
                fieldValue = Double.valueOf(fieldValue + "");
              }
            } else if (field.getType() == Boolean.class) {
              fieldValue = toBoolean(fieldValue + "");
            } else if (field.getType() == Character.class) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = null;
              } else {
                fieldValue = fieldValue.toString().charAt(0);
              }
            } else if (field.getType() == Byte.class) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = null;
              } else {
                fieldValue = Byte.valueOf(fieldValue + "");
              }
            } else if (field.getType() == Short.class) {
              if (TextUtils.isEmpty(fieldValue + "")) {
                fieldValue = null;
              } else {
                fieldValue = Short.valueOf(fieldValue + "");
              }
            }
          }

          // The setter name capitalises the first letter of the field name, so field age needs a
          // public setAge taking exactly the field's type. getMethod finds only public methods,
          // and a missing setter is printed and ignored.
          String firstLetter = fieldName.substring(0, 1).toUpperCase(Locale.getDefault());
          String getter = "set" + firstLetter + fieldName.substring(1);
          Method method = object.getClass().getMethod(getter, new Class[] {field.getType()});
          method.invoke(object, new Object[] {fieldValue});
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return object;
  }

  /**
   * Empty gives false, and 1 and yes give true. Anything else goes to Boolean.valueOf, which is
   * true only for true in any letter case, so Yes or 0 give false.
   */
  private static boolean toBoolean(String fieldValue) {
    if (TextUtils.isEmpty(fieldValue)) {
      return false;
    } else if ("1".equals(fieldValue) || "yes".equals(fieldValue)) {
      return true;
    } else {
      return Boolean.valueOf(fieldValue);
    }
  }
}
