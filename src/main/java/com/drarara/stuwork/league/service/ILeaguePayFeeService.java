package com.drarara.stuwork.league.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.league.entity.LeaguePayFee;
import com.drarara.stuwork.league.excel.template.LeaguePayFeeTemplate;
import com.drarara.stuwork.league.vo.LeaguePayFeeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 团费管理 服务类
 *
 */
public interface ILeaguePayFeeService extends BasicService<LeaguePayFee> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param leaguePayFee
	 * @return
	 */
	IPage<LeaguePayFeeVO> selectLeaguePayFeePage(IPage<LeaguePayFeeVO> page, LeaguePayFeeVO leaguePayFee);

	/**
	 * 批量删除
	 *
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 导出表单
	 *
	 * @return
	 */
	List<LeaguePayFeeTemplate> getExcelImportHelp();

	/**
	 * 导入交费表单
	 *
	 * @param list
	 * @param bladeUser
	 */
	boolean importExcel(List<LeaguePayFeeTemplate> list, BladeUser bladeUser);

	/**
	 * 获得团费收取条件
	 *
	 * @param leaguePayFee
	 * @return LeaguePayFeeVO
	 */
    LeaguePayFeeVO getPayCondition(LeaguePayFeeVO leaguePayFee);

	/**
	 * 获得这次未收团费的学生
	 *
	 * @param leaguePayFee
	 * @return List
	 */
	List<Long> getNotPayStudentId(LeaguePayFeeVO leaguePayFee);

	/**
	 * 团费确认、
	 * 多人
	 *
	 * @param leaguePayFee leaguePayFee
 	 * @return boolean
	 */
    boolean batchConfirm(LeaguePayFeeVO leaguePayFee);
}
