/*
 * Carries one project's approval setup in JSON responses: its name, id, batch id and a list of
 * approval nodes, each a string-to-string map. Both Long ids are written as JSON strings, and a
 * null id is written by BaseDataNullJsonSerializer instead of as a plain null.
 */
package com.drarara.stuwork.support.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Lombok generates getters, setters, equals and hashCode; with chain set to false the setters
 * return void, and equals does not call the superclass.
 */
@Data
@ApiModel(value = "ApproveNodeDTO对象", description = "各项目审核节点对象")
@Accessors(chain = false)
@EqualsAndHashCode(callSuper = false)
public class ApproveNodeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 项目名称
     */
    @ApiModelProperty(value = "项目名称")
    private String typeName;

    /**
     * 项目ID
     */
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty(value = "项目ID")
    private Long typeId;

    /**
     * 批次ID
     */
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty(value = "批次ID")
    private Long batchId;

	/**
	 * 审批节点列表
	 */
    @ApiModelProperty(value = "审批节点列表")
    private List<Map<String,String>> nodeList;


}
