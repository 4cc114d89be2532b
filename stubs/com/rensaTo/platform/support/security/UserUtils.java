/*
 * Stand-in for the platform's sign-in, which is not part of this program: it answers the user kept
 * in the HTTP session under "currentUser", or null. Nothing here signs anybody in.
 */
package com.rensaTo.platform.support.security;

import com.rensaTo.platform.model.UserEntity;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class UserUtils {
	public static final String SESSION_USER = "currentUser";

	public static UserEntity getCurrendUser() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		return attributes == null ? null : (UserEntity) attributes.getAttribute(SESSION_USER, RequestAttributes.SCOPE_SESSION);
	}
}
