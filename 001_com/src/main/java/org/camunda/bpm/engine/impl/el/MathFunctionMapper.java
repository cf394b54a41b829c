package org.camunda.bpm.engine.impl.el;

import java.lang.reflect.Method;
import java.util.Map;

import org.camunda.bpm.engine.impl.javax.el.FunctionMapper;

/**
 * Makes the public static methods of java.lang.Math callable from expressions under the prefix
 * "math", e.g. ${math:max(a, b)}.
 */
public class MathFunctionMapper extends FunctionMapper {
    /**
     * Uses the same overload rule, e.g. math:abs resolves to abs(double), so ${math:abs(-3)}
     * yields 3.0.
     */
    private static final Map<String, Method> FUNCTIONS = ConvertFunctionMapper.staticMethods(Math.class);

    @Override
    public Method resolveFunction(String prefix, String localName) {
        return "math".equals(prefix) ? FUNCTIONS.get(localName) : null;
    }
}
