/*
 * Service for bonus summary-report records. On top of the BasicService operations it adds a paged
 * VO query, a detail lookup, a dictionary-item list for job-trend and personnel data, and deletion
 * by id.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.bonus.entity.BonusBriefManage;
import com.drarara.stuwork.bonus.vo.BonusBriefManageVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 奖助学金总结汇报信息管理表 服务类
 *
 */
public interface IBonusBriefManageService extends BasicService<BonusBriefManage> {

	/**
	 * 自定义分页 奖助学金总结汇报信息管理表
	 *
	 * @param page
	 * @param bonusBriefManage
	 * @return
	 */
	IPage<BonusBriefManageVO> selectBonusBriefManagePage(IPage<BonusBriefManageVO> page, BonusBriefManageVO bonusBriefManage);

	/**
	 * 查询奖助学金总结汇报信息管理表详细信息
	 * @param bonusBriefManage
	 * @return
	 */
	BonusBriefManageVO getDetail(BonusBriefManageVO bonusBriefManage);

	/**
	 * 获取工作趋势和人员数据
	 *
	 * @param bonusBriefManage
	 * @return
	 */
	List<DictItemVO> getJobTrendPersonList(BonusBriefManageVO bonusBriefManage);

    /**
     * Takes the record's Long id and reports the outcome as a boolean.
     */
    boolean deleteById(Long id);
}
