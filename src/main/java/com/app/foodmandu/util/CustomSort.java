package com.app.foodmandu.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class is to sort a list based on parameter.
 * sortBy method can be called by passing the list of object and the name of the getter to be compared
 * NOTE: field should have a getter to get the value.
 * example: in the class of the list items there is a field name customer name as 'customerName' and getter: public String getCustomerName() {
 * return customerName;
 * }
 * then the call to the method would be sortBy(customerList, "getCustomerName")
 * <p>
 * sorting valid field types are:
 * 1. String
 * 2. boolean
 * 3. int
 * 4. double
 *
 * @param <T>
 */
public class CustomSort<T> {
    /**
     * False by default, which gives ascending order for strings and numbers.
     */
    private boolean isDesc;

    public CustomSort(boolean isDesc) {
        this.isDesc = isDesc;
    }

    public CustomSort() {
    }

    /**
     * Sorts the list by the value returned from the given getter.
     *
     * @param list       list to sort
     * @param methodName name of the getter whose values are compared
     */
    public void sortBy(List<T> list, final String methodName) {
        // Any reflection failure is printed and treated as equal, so a bad getter name leaves the
        // list order unchanged instead of throwing.
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T candidate, T t1) {
                try {
                    return compareAll(candidate, t1, methodName);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Sorts the list by the first getter, falling back to the second getter when the first values are equal.
     *
     * @param list        list to sort
     * @param methodName1 name of the primary getter
     * @param methodName2 name of the secondary getter
     */
    public void sortBy(List<T> list, final String methodName1, final String methodName2) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T candidate, T t1) {
                try {
                    Integer temp = compareAll(candidate, t1, methodName1);
                    // The secondary getter is used only when the primary values compare equal.
                    if (temp != null && temp == 0) {
                        return compareAll(candidate, t1, methodName2);
                    }
                    return temp;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
    }

    /**
     * Returns the comparison of the values the named no-argument public getter gives for the two
     * objects; return types other than the four listed compare as equal.
     */
    private Integer compareAll(T obj1, T obj2, final String methodName) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        try {
            Method getValue1 = obj1.getClass().getMethod(methodName);
            Method getValue2 = obj2.getClass().getMethod(methodName);
            if (getValue1.getGenericReturnType() == String.class) {
                // A getter that returns null makes toString throw; the exception is caught below
                // and the pair counts as equal.
                String field1Value = getValue1.invoke(obj1).toString();
                String field2Value = getValue2.invoke(obj2).toString();
                return isDesc ? field2Value.compareTo(field1Value) : field1Value.compareTo(field2Value);
            } else if (getValue1.getGenericReturnType() == boolean.class || getValue1.getGenericReturnType() == Boolean.class) {
                int field1Value = (boolean) getValue1.invoke(obj1) ? 1 : 0;
                int field2Value = (boolean) getValue2.invoke(obj2) ? 1 : 0;
                // For booleans, false (isDesc unset) puts true first and true puts false first,
                // the reverse of the other types.
                return isDesc ? field1Value - field2Value : field2Value - field1Value;
            } else if (getValue1.getGenericReturnType() == int.class || getValue1.getGenericReturnType() == Integer.class) {
                int field1Value = (int) getValue1.invoke(obj1);
                int field2Value = (int) getValue1.invoke(obj2);
                // Subtraction can overflow on values far apart, for example Integer.MAX_VALUE
                // minus -1, which gives the wrong sign.
                return isDesc ? field2Value - field1Value : field1Value - field2Value;
            } else if (getValue1.getGenericReturnType() == double.class || getValue1.getGenericReturnType() == Double.class) {
                double field1Value = (double) getValue1.invoke(obj1);
                double field2Value = (double) getValue1.invoke(obj2);
                return isDesc ? Double.compare(field2Value, field1Value) : Double.compare(field1Value, field2Value);
            }
            //other return types are treated as equal
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
