package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.WorkstudyUpStuType;

import org.springblade.core.mp.basic.BasicService;

/**
 * 用于保存工资的学生类别字段
 */
public interface IWorkstudyUpStuTypeService extends BasicService<WorkstudyUpStuType> {

}
