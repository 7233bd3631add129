package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 补助指标名额分配方案 Mapper 接口
 *
 */
public interface SubsidyQuotaSchemeMapper extends BaseMapper<SubsidyQuotaScheme> {

    /**
     * 根据业务类别和补助项目ID获取补助指标名额分配的参数明细
     * @param bizCategory
     * @param itemId
     * @return
     */
    List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long itemId);

    /**
     * 根据业务类别和补助项目ID查询无参数的申请条件
     *
     * @param bizCategory
     * @param itemId
     *
     * @return
     */
    List<ApplyCondition> selectConditionsWithNoParamByBizCategoryAndItemId(@Param("bizCategory") String bizCategory, @Param("itemId") Long itemId);

    /**
     * 统计无状态条件的学生人数
     *
     * @return
     */
    Integer countStudentWithNoStateCondition();

}
