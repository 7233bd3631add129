package com.drarara.stuwork.league.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.league.entity.LeagueOrganization;
import com.drarara.stuwork.league.excel.template.LeagueGeneralTemplate;
import com.drarara.stuwork.league.vo.LeagueOrganizationVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 团组织信息管理 服务类
 *
 */
public interface ILeagueOrganizationService extends BasicService<LeagueOrganization> {

	/**
	 * 获得总团委信息
	 *
	 * @param userId
	 * @return
	 */
	LeagueOrganizationVO leagueGeneralDetail(Long userId);

	/**
	 * 总团委信息分页
	 *
	 * @param page
	 * @param leagueOrganization
	 * @return
	 */
	IPage<LeagueOrganizationVO> selectLeagueGeneralPage(IPage<LeagueOrganizationVO> page, LeagueOrganizationVO leagueOrganization);

	/**
	 * 获得团支部信息
	 *
	 * @param leagueOrganization
	 * @return
	 */
	LeagueOrganizationVO leagueBranchDetail(Long leagueOrganization);

	/**
	 * 团支部信息分页
	 *
	 * @param page
	 * @param leagueOrganization
	 * @return
	 */
	IPage<LeagueOrganizationVO> selectLeagueBranchPage(IPage<LeagueOrganizationVO> page, LeagueOrganizationVO leagueOrganization);

	/**
	 * 团支部批量设置 - 总团委
	 *
	 * @param leagueOrganization
	 * @return
	 */
	R batchSet(LeagueOrganizationVO leagueOrganization);

	/**
	 * 团支部信息审核  - 辅导员
	 *
	 * @param leagueOrganization
	 * @return
	 */
	R checkApprove(LeagueOrganizationVO leagueOrganization);

	/**
	 * 导出表单
	 *
	 * @return
	 */
	List<LeagueGeneralTemplate> getLeagueGeneralExcelImportHelp();

	/**
	 * 导入列表
	 *
	 * @param list
	 * @param bladeUser
	 * @return
	 */
	boolean importExcel(List<LeagueGeneralTemplate> list, BladeUser bladeUser);
}
