package org.camunda.bpm.engine.impl.el;

import com.garneno.wotu.Conv;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.camunda.bpm.engine.impl.javax.el.FunctionMapper;

/**
 * Makes the public static methods of Conv callable from expressions under the prefix "convert",
 * e.g. ${convert:NL(amount, 0)}.
 */
public class ConvertFunctionMapper extends FunctionMapper {
    /**
     * Built once when the class loads; every expression uses the same map.
     */
    private static final Map<String, Method> FUNCTIONS = staticMethods(Conv.class);

    @Override
    public Method resolveFunction(String prefix, String localName) {
        // Other prefixes return null, which leaves them to other function mappers.
        return "convert".equals(prefix) ? FUNCTIONS.get(localName) : null;
    }

    /**
     * The public static methods of a class by name. An expression function has one method per name,
     * so of overloads the one with the fewest primitive parameters is kept (ties: the first by
     * parameter types, so for Math double wins over float, int and long).
     */
    static Map<String, Method> staticMethods(Class<?> type) {
        Map<String, Method> functions = new HashMap<>();
        // getMethods yields only public methods, inherited ones included. Sorting first makes the
        // chosen overload independent of the order in which reflection returns them.
        Arrays.stream(type.getMethods())
                .filter(m -> Modifier.isStatic(m.getModifiers()))
                .sorted(Comparator.comparingLong((Method m) -> Arrays.stream(m.getParameterTypes()).filter(Class::isPrimitive).count())
                        .thenComparing(m -> Arrays.toString(m.getParameterTypes())))
                .forEach(m -> functions.putIfAbsent(m.getName(), m));
        return functions;
    }
}
