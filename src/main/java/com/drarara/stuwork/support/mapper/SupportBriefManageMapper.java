/*
 * Declares the MyBatis-Plus mapper for support-brief configuration. Alongside the paged
 * configuration list, it holds the aggregate queries that feed a brief: poverty rankings, support
 * amounts and averages, and breakdowns by level, sex, nation, city, grade and department. It also
 * covers support rates and work-study, loan and allowance totals. Every aggregate method takes the
 * same SupportBriefManageVO as "query", so one filter object can be reused across all of them.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.SupportBriefManage;
import com.drarara.stuwork.support.vo.SupportBriefAllowanceVO;
import com.drarara.stuwork.support.vo.SupportBriefDeptPovertyVO;
import com.drarara.stuwork.support.vo.SupportBriefManageVO;
import com.drarara.stuwork.support.vo.SupportBriefPovertyVO;
import com.drarara.stuwork.support.vo.SupportBriefProjectVO;
import com.drarara.stuwork.support.vo.SupportBriefSupportRateVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 资助简报配置 Mapper 接口
 */
public interface SupportBriefManageMapper extends BaseMapper<SupportBriefManage> {

	/**
	 * 自定义分页
	 *
	 * @param page              分页对象
	 * @param supportBriefManage 资助简报配置
	 * @return list
	 */
	List<SupportBriefManageVO> selectSupportBriefManagePage(IPage page, @Param("query") SupportBriefManageVO supportBriefManage);

	/**
	 * 贫困生人数等级排名
	 * @param param 查询条件
	 * @return list
	 */
	List<SupportBriefPovertyVO> getPovertyPersonList(@Param("query") SupportBriefManageVO param);
	/**
	 * Shares its return type with getPovertyPersonList, so ranking and amount rows use one VO
	 * shape.
	 */
	List<SupportBriefPovertyVO> getSupportAmountList(@Param("query") SupportBriefManageVO param);
	List<SupportBriefPovertyVO> getSupportAverageAmountList(@Param("query") SupportBriefManageVO param);
	/**
	 * Despite the Page suffix, no IPage is passed, so the pagination plugin does not limit it.
	 */
	List<SupportBriefPovertyVO> getSupportAverageAmountListPage(@Param("query") SupportBriefManageVO param);
	/**
	 * Returns generic DictItemVO rows instead of a dedicated VO, as do the sex, nation, city and
	 * grade breakdowns below.
	 */
	List<DictItemVO> getPovertyLevelList(@Param("query") SupportBriefManageVO param);
	List<DictItemVO> getPovertySexList(@Param("query") SupportBriefManageVO param);
	List<DictItemVO> getPovertyNationList(@Param("query") SupportBriefManageVO param);
	List<DictItemVO> getPovertyCityList(@Param("query") SupportBriefManageVO param);
	List<DictItemVO> getPovertyGradeList(@Param("query") SupportBriefManageVO param);
	/**
	 * Returns department-level poverty rows in their own VO rather than DictItemVO.
	 */
	List<SupportBriefDeptPovertyVO> getSupportBriefDeptPovertyList(@Param("query") SupportBriefManageVO param);
	/**
	 * Support rates come back in a dedicated rate VO.
	 */
	List<SupportBriefSupportRateVO> getSupportRateList(@Param("query") SupportBriefManageVO param);
	/**
	 * Work-study totals use the project VO, while the per-type split below falls back to
	 * DictItemVO.
	 */
	List<SupportBriefProjectVO> getJobSupportTotalList(@Param("query") SupportBriefManageVO param);
	List<DictItemVO> getJobSupportTypeTotalList(@Param("query") SupportBriefManageVO param);
	/**
	 * Department totals and the department averages that follow both use DictItemVO.
	 */
	List<DictItemVO> getDeptSupportTotalList(@Param("query") SupportBriefManageVO param);
	List<DictItemVO> getDeptAverageSupportTotalList(@Param("query") SupportBriefManageVO param);
	List<DictItemVO> getDeptWorkStudyTotalList(@Param("query") SupportBriefManageVO param);
	/**
	 * Loan totals are split two ways, overall here and by type in the next method.
	 */
	List<DictItemVO> getDeptLoanTotalList(@Param("query") SupportBriefManageVO param);
	List<DictItemVO> getDeptLoanTypeTotalList(@Param("query") SupportBriefManageVO param);
	/**
	 * Allowance rows have their own VO.
	 */
	List<SupportBriefAllowanceVO> getAllowanceSupportList(@Param("query") SupportBriefManageVO param);

}
