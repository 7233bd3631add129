package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBrief;
import com.drarara.stuwork.bonus.vo.BonusBriefVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 奖助学金批次总结表 服务类
 *
 */
public interface IBonusBriefService extends BasicService<BonusBrief> {

	/**
	 * 自定义分页 奖助学金批次总结表
	 *
	 * @param page
	 * @param bonusBrief
	 * @return
	 */
	IPage<BonusBriefVO> selectBonusBriefPage(IPage<BonusBriefVO> page, BonusBriefVO bonusBrief);

	/**
	 * 查询已经完成工作批次列表
	 * @param bonusBrief
	 * @return
	 */
	List<BonusBriefVO> getList(BonusBrief bonusBrief);
    /**
     * 自定义删除 奖助学金批次总结表
     *
     * @param id
     * @return
     */
    boolean deleteById(Long id);
}
