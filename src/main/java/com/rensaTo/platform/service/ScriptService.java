/*
 * Evaluates Groovy script text with variables supplied by the caller.
 */
package com.rensaTo.platform.service;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service("scriptService")
public class ScriptService {

	/**
	 * 执行Groovy脚本，vars中的每项作为脚本变量
	 * @return 脚本的结果
	 */
	public Object parseGroovyScript(String script, Map<String, Object> vars) {
		// Null vars give an empty binding; because each call builds a new shell, no variables
		// carry over between calls.
		Binding binding = vars != null ? new Binding(vars) : new Binding();
		return new GroovyShell(binding).evaluate(script);
	}
}
