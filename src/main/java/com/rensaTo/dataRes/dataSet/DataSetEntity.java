package com.rensaTo.dataRes.dataSet;

/**
 * 数据集
 */
public class DataSetEntity {
}
