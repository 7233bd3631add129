/*
 * Tree node for a cascading picker of batches and projects. The children field holds nodes of the
 * same type, so trees of any depth nest. The four Long ids are written to JSON as strings.
 */
package com.drarara.stuwork.intl.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.util.List;

import lombok.Data;

/**
 * 批次及项目级联选择数据
 */
@Data
public class CascadeDto {

	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;

	@JsonSerialize(using = ToStringSerializer.class)
	private Long key;

	@JsonSerialize(using = ToStringSerializer.class)
	private Long value;

	private String label;

	private String title;

	private Boolean hasChildren;

	private List<CascadeDto> children;
}
