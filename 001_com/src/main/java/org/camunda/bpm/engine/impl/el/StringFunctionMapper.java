package org.camunda.bpm.engine.impl.el;

import com.garneno.wotu.StringUtils;

import java.lang.reflect.Method;
import java.util.Map;

import org.camunda.bpm.engine.impl.javax.el.FunctionMapper;

/**
 * Makes the public static methods of the project's StringUtils callable from expressions under the
 * prefix "string", e.g. ${string:isBlank(remark)}.
 */
public class StringFunctionMapper extends FunctionMapper {
    /**
     * Same rule as ConvertFunctionMapper: of same-named methods, one taking objects wins over one
     * taking primitives.
     */
    private static final Map<String, Method> FUNCTIONS = ConvertFunctionMapper.staticMethods(StringUtils.class);

    @Override
    public Method resolveFunction(String prefix, String localName) {
        return "string".equals(prefix) ? FUNCTIONS.get(localName) : null;
    }
}
