package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.Mapper;
import com.drarara.stuwork.bonus.vo.BonusBatchNominateVO;
import com.drarara.stuwork.bonus.vo.BonusNominateUserCountVO;

import java.util.List;
import java.util.TreeMap;

/**
 * <p>
 * 奖学金批次表 奖学金评定推导表 Mapper 接口
 * </p>
 *
 */
public interface BonusBatchNominateMapper extends Mapper<BonusBatchNominateVO> {

    /**
     * 通过评定推到列表信息
     * @param query 查询条件
     * @param deptPath 部门查询条件
     * @return 列表信息
     */
    List<TreeMap<Object, Object>> selectBonusNominatePage(BonusBatchNominateVO query, String deptPath);

    /**
     * 通过评定申请表id,获取奖学金等级对应人数
     * @param nominateId 申请表id
     * @return 奖学金等级对应人数
     */
    List<BonusNominateUserCountVO> selectRankUserCountByNominateId(Long nominateId);
}
