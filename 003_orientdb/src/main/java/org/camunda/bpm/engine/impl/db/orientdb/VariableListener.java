/*
 * Declares a callback that receives a variable map, plus the constant strings create, update and
 * delete.
 */
package org.camunda.bpm.engine.impl.db.orientdb;

import java.util.Map;

public interface VariableListener {

	public String CREATE = "create";
	public String UPDATE = "update";
	public String DELETE = "delete";
	
	/**
	 * May throw any exception, which callers must catch or declare.
	 */
	void notify(Map<String,Object> variables) throws Exception ;
	
}
