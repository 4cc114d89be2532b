package com.rensaTo.platform.model;

/**
 * 操作授权（查询定义只持有其列表，本程序不存取）
 */
public class OptAuthEntity {
}
