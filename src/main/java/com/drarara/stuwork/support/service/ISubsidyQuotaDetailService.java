package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.excel.template.SubsidyDeptQuotaTemplate;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.SubsidyApplyItemVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 补助项目指标表 服务类
 *
 */
public interface ISubsidyQuotaDetailService extends BasicService<SubsidyQuotaDetail> {

    /**
     * @Description 根据方案id和等级id集合获取名额分配数据
     * @param schemeId
     * @param levelIds
     * @return List<SubsidyQuotaDetailVO>
     */
    List<SubsidyQuotaDetailVO> getDetailListBySchemeId(Long schemeId, List<Long> levelIds, List<CrowdCoverParamVO> crowdCoverParamVOList);

    /**
     * @Description 根据中间配置的条件获取学校总数
     * @param crowdCoverParamVOList
     * @return Integer
     */
    Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOList, Long schemeId);

    /**
     * @Description 保存部门配置
     * @param subsidyQuotaDetailVO
     * @param nodeName
     * @return boolean
     */
    boolean saveOrUpdateSubsidyQuotaDetail(SubsidyQuotaDetailVO subsidyQuotaDetailVO, String nodeName);

    /**
     * @Description 补助部门指标管理的分页查询
     * @param subsidyDeptQuotaDetailVO 补助部门指标管理VO
     * @return 结果集
     */
    IPage<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(IPage page, SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO);

    /**
     * @Description 补助部门指标管理的列表查询
     * @param subsidyDeptQuotaDetailVO 补助部门指标管理VO
     * @return 结果集
     */
    List<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO);

    /**
     * @Description 补助项目中当前学生的申请项目
     * @param page
     * @param studentId
     * @return IPage<SubsidyApplyItemVO>
     */
    IPage<SubsidyApplyItemVO> getApplyItemOfStu(IPage page, Long studentId);

    /**
     * @Description 导出部门指标
     * @param subsidyDeptQuotaDetailVO
     * @return List<SubsidyDeptQuotaTemplate>
     */
    List<SubsidyDeptQuotaTemplate> exportSubsidyDeptQuotaDetail(SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO);

    /**
     * @Description 根据方案id、等级id和部门id获取名额明细id
     * @param schemeId
     * @param levelId
     * @param deptId
     * @return Long
     */
    Long getQuotaDetailId(Long schemeId, Long levelId, Long deptId);
}
