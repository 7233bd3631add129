package com.drarara.stuwork.league.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.league.entity.JoinParty;
import com.drarara.stuwork.league.excel.template.JoinPartyTemplate;
import com.drarara.stuwork.league.vo.JoinPartyVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 入党管理 服务类
 *
 */
public interface IJoinPartyService extends BasicService<JoinParty> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param joinParty
	 * @return
	 */
	IPage<JoinPartyVO> selectJoinPartyPage(IPage<JoinPartyVO> page, JoinPartyVO joinParty);

	/**
	 * 批量删除
	 *
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 保存和更新表单

	 * @param joinParty
	 * @return
	 */
	boolean saveOrUpdateJoinParty(JoinPartyVO joinParty);

	/**
	 * 导出表单
	 *
	 * @return
	 */
	List<JoinPartyTemplate> getExcelImportHelp();

	/**
	 * 导入表单
	 *
	 * @param list
	 * @param bladeUser
	 */
	boolean importExcel(List<JoinPartyTemplate> list, BladeUser bladeUser);
}
