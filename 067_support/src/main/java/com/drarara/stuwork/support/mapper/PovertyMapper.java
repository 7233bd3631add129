/*
 * Data access for student poverty-level records, built on MyBatis-Plus. The inherited BaseMapper
 * gives single-table CRUD on Poverty, and each added method runs its own mapped SQL statement that
 * returns view objects. Most filters arrive as a PovertyVO bound under the name query. The paged
 * queries also take an IPage, and the grouped counts return DictItemVO rows.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyQuotaDetailVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.StudentFlowPovertyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生困难等级评定 Mapper 接口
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
	 * 获取学生困难等级
	 * @param povertyLevel
	 * @return PovertyLevel
	 */
	PovertyLevelVO selectStudentPovertyLevel(@Param("query") PovertyLevelVO povertyLevel);

	/**
	 *  根据年级分组
	 * @param poverty
	 * @return List<DictItemVO>
	 */
	List<DictItemVO> countByGrade(@Param("query") PovertyVO poverty);

	/**
	 * 根据等级分组
	 * @param poverty
	 * @return List<DictItemVO>
	 */
	List<DictItemVO> countByLevel(@Param("query") PovertyVO poverty);

    /**
     * Takes no IPage, so every matching row comes back in one list.
     */
    List<PovertyVO> selectPovertyList(@Param("query") PovertyVO povertyVO);

    /**
     * Unlike selectPovertyPage, the filter here is bound under the name query.
     */
    List<PovertyVO> getBatchApprovePage(IPage page, @Param("query") PovertyVO poverty);

	/**
	 * 查询学院名额信息
	 * @return List<PovertyQuotaDetailVO>
	 */
	List<PovertyQuotaDetailVO> getDept();

	/**
	 * 查询申请中各个学院和等级的数据
	 * @param povertyQuotaDetailVO
	 * @return
	 */
	List<PovertyVO> getApproveNumber(@Param("query") PovertyVO povertyQuotaDetailVO);

	/**
	 * The result is boxed, so a caller must handle null when no row comes back.
	 */
	Integer checkCondition(Long id);

	/**
	 * Because it returns a single object, MyBatis fails if the statement matches more than one
	 * row.
	 */
	StudentFlowPovertyVO getStudentPovertyDetailCurrentYear(Long id);

}
