/*
 * Declares one extra MyBatis query for data report templates beside BaseMapper's CRUD. It is a
 * listing paged by MyBatis-Plus through its IPage argument, with the filter read under the name
 * query.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.DataReportTemplate;
import com.drarara.stuwork.support.vo.DataReportTemplateVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 数据报送模板 Mapper 接口
 *
 * 
 */
public interface DataReportTemplateMapper extends BaseMapper<DataReportTemplate> {

	List<DataReportTemplateVO> selectDataReportTemplatePage(IPage page, @Param("query") DataReportTemplateVO dataReportTemplate);

}
