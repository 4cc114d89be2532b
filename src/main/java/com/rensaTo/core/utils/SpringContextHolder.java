/*
 * Spring calls setApplicationContext when it creates this component, and the context is stored in
 * a static field so that the static getBean can reach beans from code Spring does not manage.
 */
package com.rensaTo.core.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有Spring上下文，按名称取Bean
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	/**
	 * 按名称取Bean，不存在时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getBean(String name) {
		// Returns null before the context is set, for a null name, or for an unknown bean; because
		// the cast is unchecked, a wrong T fails at the caller.
		if (applicationContext == null || name == null || !applicationContext.containsBean(name)) {
			return null;
		}
		return (T) applicationContext.getBean(name);
	}
}
