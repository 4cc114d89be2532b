/*
 * Updates attachments through a named MyBatis statement.
 */
package com.rensaTo.platform.service;

import com.rensaTo.core.dao.EntityDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("attachmentService")
public class AttachmentService {
	@Autowired
	private EntityDao entityDao;

	/**
	 * 表单保存后，将附件组中上传的附件标记为已提交（保留）
	 */
	public void commitByAttSetId(String attSetId) {
		// The statement id is com.rensaTo.platform.service.AttachmentService.commitByAttSetId,
		// with the attachment set id as its only parameter; the returned row count is discarded.
		entityDao.updateByStatment(AttachmentService.class, attSetId, "commitByAttSetId");
	}
}
