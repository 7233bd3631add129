/*
 * Declares the MyBatis-Plus mapper for Poverty records. BaseMapper supplies standard CRUD, and
 * each extra method binds by name to a statement of the same id.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.template.PovertyFlowExportTemplate;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyQuotaDetailVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.StudentFlowPovertyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 家庭经济认定 Mapper 接口
 *
 */
public interface PovertyMapper extends BaseMapper<Poverty> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param poverty
	 * @return
	 */
	List<PovertyVO> selectPovertyPage(IPage page, PovertyVO poverty);

	/**
	 * The argument is bound as "poverty" rather than "query" like its neighbours, so the statement
	 * must refer to it by that name.
	 */
	List<PovertyFlowExportTemplate> selectPovertyExportList(@Param("poverty") PovertyVO poverty);

	/**
	 * 获取某个学生家庭原本申请与认定的困难等级
	 * @param poverty
	 * @return
	 */
	PovertyLevelVO selectStudentPovertyLevel(@Param("query") PovertyLevelVO poverty);

	List<DictItemVO> countByGrade(@Param("query") PovertyVO poverty);

	List<DictItemVO> countByLevel(@Param("query") PovertyVO poverty);

	/**
	 * Returns the same VO type as the paged query but takes no page, so it can return every
	 * matching row.
	 */
	List<PovertyVO> selectPovertyList(@Param("query") PovertyVO poverty);

	/**
	 * The IPage first argument is the shape MyBatis-Plus uses for paging; the filter object is
	 * bound as "query".
	 */
	List<PovertyVO> getBatchApprovePage(IPage page, @Param("query") PovertyVO poverty);

    List<PovertyVO> getBatchApproveNumberPage(@Param("query") PovertyVO poverty);

    List<PovertyQuotaDetailVO> getDept();

    List<PovertyVO> getApproveNumber(@Param("query") PovertyVO poverty);

	/**
	 * The result is an Integer, so a statement that finds no row can yield null instead of zero.
	 */
	Integer checkCondition(Long schemeId);

	StudentFlowPovertyVO getStudentPovertyDetailCurrentYear(Long studentId);

	/**
	 * The id list is bound as "idList", the name a statement would iterate over.
	 */
	List<Poverty> getPovertyList(@Param("idList") List<Long> ids);
}
