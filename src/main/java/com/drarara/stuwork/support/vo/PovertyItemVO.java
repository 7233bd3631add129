/*
 * Serializable view type that declares only its serial version, so Lombok's @Data adds only
 * equals, hashCode and toString.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

import lombok.Data;

/**
 * 困难生批次的项目信息
 */
@Data
@ApiModel(value = "PovertyItemVO对象", description = "困难生项目")
public class PovertyItemVO implements Serializable {
	private static final long serialVersionUID = 1L;
}
