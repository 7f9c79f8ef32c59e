/*
 * Walks a reflection Type and everything reachable from it, checking that each class met
 * implements Serializable, Parcelable or JsonInterface and that container types appear
 * parameterized. checkType starts a walk with a fresh set. checkFieldType dispatches on the kind
 * of Type and recurses into array components, wildcard bounds and declared fields.
 * checkParameterizedType handles generic arguments. The shared checkedTypes set stops cycles
 * between classes. Any violation throws a RuntimeException naming the type, the owning class and
 * the field.
 */
package app.json;

import android.os.Build;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.draravia.commlib.tool.JsonInterface;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JsonTypeChecker {

    public static final boolean ENABLED = true;

    /**
     * 是否是容器类型
     */
    public static boolean isContainerType(Type rawType) {
        // 是否是类实例
        if (!(rawType instanceof Class)) return false;
        // Only Class instances count, so a ParameterizedType such as List<String> returns false
        // and callers pass its raw type. isAssignableFrom also matches subclasses such as
        // ArrayList or HashMap.
        Class rawClass = (Class) rawType;
        // 是否是 Collection 子类
        if (Collection.class.isAssignableFrom(rawClass)) return true;
        // 是否是 Map 子类
        if (Map.class.isAssignableFrom(rawClass)) return true;
        // 是否是 Android 特有类型
        if (SparseArray.class.isAssignableFrom(rawClass)) return true;
        if (SparseBooleanArray.class.isAssignableFrom(rawClass)) return true;
        if (SparseIntArray.class.isAssignableFrom(rawClass)) return true;
        if (isSparseLongArraySupported(rawClass)) return true;
        if (SparseArrayCompat.class.isAssignableFrom(rawClass)) return true;
        return false;
    }

    /**
     * api 版本兼容
     */
    public static boolean isSparseLongArraySupported(Class<?> rawType) {
        // 这个类实例兼容 API 18 才有，所以要判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        return SparseLongArray.class.isAssignableFrom(rawType);
    }

    /**
     * 检查属性类型
     */
    public static void checkParameterizedType(ParameterizedType parameterizedType,
                                              String ownerName, String fieldName,
                                              Set<Type> checkedTypes) {
        Type rawType = parameterizedType.getRawType(); // 例如 List、Set 等
        // A non-container raw type, such as a generic JsonInterface class Page<T>, has its own
        // fields checked. Containers like List are skipped here because checkFieldType would
        // reject them as raw.
        if (!isContainerType(rawType) && !checkedTypes.contains(rawType)) {
            // 检查它的属性类型是否实现 JsonInterface
            checkFieldType(rawType, ownerName, fieldName, 0, checkedTypes);
        }

        // For Map<String, List<Bar>>, String returns early as Serializable, then List<Bar>
        // recurses and Bar is checked as a class.
        for (Type actualType : parameterizedType.getActualTypeArguments()) {
            if (checkedTypes.contains(actualType)) continue;
            if (actualType instanceof ParameterizedType) {
                checkParameterizedType((ParameterizedType) actualType,
                        ownerName, fieldName, checkedTypes);
            } else {
                checkFieldType(actualType, ownerName, fieldName, 0, checkedTypes);
            }
        }
    }

    public static void checkType(@NonNull Type type) {
        // The type's own toString serves as the owner name, with an empty field name and modifiers
        // 0, so a top-level class is never skipped as static or transient.
        checkFieldType(type, type.toString(), "", 0, new HashSet<>());
    }

    /**
     * 检查属性类型
     */
    public static void checkFieldType(@NonNull Type type,
                                      @NonNull String ownerName,
                                      @NonNull String fieldName,
                                      int modifiers,
                                      @NonNull Set<Type> checkedTypes) {
        // 原始类
        if (type instanceof Class) {
            Class rawType = (Class) type;
            // transient / static 类型属性无需检查
            if (Modifier.isTransient(modifiers) || Modifier.isStatic(modifiers)) return;
            // 基本数据类型无需检查
            if (rawType.isPrimitive()) return;

            // The component is checked first. The array class itself then reaches the Serializable
            // test below, which every Java array passes, so int[] and String[] stop there.
            if (rawType.isArray()) {
                // 数组类型检查类名
                checkFieldType(rawType.getComponentType(), ownerName, fieldName, 0, checkedTypes);
            }

            if (isContainerType(rawType)) {
                // A raw List or HashMap field has no element type to check, so it is rejected.
                throw new RuntimeException(String.format("%s （类：%s，属性：%s） 必须参数化，不能为原始类型!", rawType, ownerName, fieldName));
            }

            // 检查是否实现 Serializable 接口
            if (Serializable.class.isAssignableFrom(rawType)) return;

            // 检查是否实现 Parcelable 接口
            if (Parcelable.class.isAssignableFrom(rawType)) return;

            // 检查是否实现 JsonInterface 接口
            if (!JsonInterface.class.isAssignableFrom(rawType)) {
                throw new RuntimeException(String.format("%s （类：%s，属性：%s） 没有实现 JsonInterface!", rawType, ownerName, fieldName));
            }

            // The type is recorded before its fields are scanned, so a Node with a Node next field
            // is skipped rather than recursed forever. Serializable and Parcelable classes return
            // earlier and are never recorded.
            checkedTypes.add(type);

            // 继续检查它的属性类型是否实现 JsonInterface
            Field[] fields = rawType.getDeclaredFields();
            // getDeclaredFields returns only this class's own fields, static and transient ones
            // included; those are dropped by their modifiers on the next call.
            for (Field field : fields) {
                if (checkedTypes.contains(field.getGenericType())) continue;
                checkFieldType(field.getGenericType(), type.toString(), field.getName(), field.getModifiers(), checkedTypes);
            }
        } else if (type instanceof ParameterizedType) { // 参数化类型（例如 List、Set 等）
            ParameterizedType parameterizedType = (ParameterizedType) type;
            checkParameterizedType(parameterizedType, ownerName, fieldName, checkedTypes);
        } else if (type instanceof GenericArrayType) { // 数组类型检查类名
            checkFieldType(((GenericArrayType) type).getGenericComponentType(), ownerName, fieldName, 0, checkedTypes);
        } else if (type instanceof TypeVariable) {
            // 类型变量的实际类型在参数化类型的类型参数中检查
            return;
        } else if (type instanceof WildcardType) { // 通配符类型检查上界
            // For ? extends Bar, the bound Bar is checked. A bare ? has the upper bound Object,
            // which implements none of the three interfaces, so it throws.
            for (Type bound : ((WildcardType) type).getUpperBounds()) {
                checkFieldType(bound, ownerName, fieldName, 0, checkedTypes);
            }
        } else {
            // 检查是否实现 JsonInterface 接口
            throw new RuntimeException(String.format("%s （类：%s，属性：%s） 没有实现 JsonInterface!", type, ownerName, fieldName));
        }
    }
}
