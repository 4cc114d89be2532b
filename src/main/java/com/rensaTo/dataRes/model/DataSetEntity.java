package com.rensaTo.dataRes.model;

/**
 * 数据集
 *
 */
public class DataSetEntity {
}
