/*
 * Adds a quick-search keyword and multi-choice arrays for the publishing targets and send methods
 * to the news distribution entity.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.entity.NewsDistrib;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 新闻信息发布表面向学生群发表 DTO
 */
@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
public class NewsDistribDTO extends NewsDistrib {
    private static final long serialVersionUID = 1L;


    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * Lombok's equals/hashCode compare this array by content. The getter returns the array itself,
     * so edits to it change this object.
     */
    @ApiModelProperty(value = "发布设备或者平台数组")
    private String[] deviceArray;
    @ApiModelProperty(value = "发布方式 数组")
    private String[] sendTypeArray;

}
