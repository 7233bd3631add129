package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatchDept;
import com.drarara.stuwork.bonus.vo.BonusBatchDeptVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 批次配置部门和岗位信息 服务类
 *
 */
public interface IBonusBatchDeptService extends BasicService<BonusBatchDept> {

	/**
	 * 自定义分页 批次配置部门和岗位信息
	 *
	 * @param page
	 * @param bonusBatchDept
	 * @return
	 */
	IPage<BonusBatchDeptVO> selectBonusBatchDeptPage(IPage<BonusBatchDeptVO> page, BonusBatchDeptVO bonusBatchDept);

	/**
	 * 根据id删除奖助学金批次吧的数据
	 * @param id
	 * @return
	 */
	boolean deleteById(Long id);

	/**
	 * 查询所有批次的公示信息
	 * @param page
	 * @param param
	 * @return
	 */
	IPage<BonusBatchDeptVO> getAllPublicity(IPage<BonusBatchDeptVO> page, BonusBatchDeptVO param);
}
