package com.drarara.stuwork.academic.props;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 学业帮扶配置
 */
@Data
@ConfigurationProperties("academic.sup")
public class AcademicSupProperties {

	/**
	 * 教务系统学期GPA及班级排名接口地址
	 */
	private String eamsUrl;
}
