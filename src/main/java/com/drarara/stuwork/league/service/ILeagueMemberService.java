package com.drarara.stuwork.league.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.league.entity.LeagueMember;
import com.drarara.stuwork.league.excel.template.LeagueMemberTemplate;
import com.drarara.stuwork.league.vo.LeagueMemberVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 团员信息管理 服务类
 *
 */
public interface ILeagueMemberService extends BasicService<LeagueMember> {

	/**
	 * 团员信息详情
	 *
	 * @param leagueMember
	 * @return
	 */
	LeagueMemberVO detail(LeagueMemberVO leagueMember);

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param leagueMember
	 * @return
	 */
	IPage<LeagueMemberVO> selectLeagueMemberPage(IPage<LeagueMemberVO> page, LeagueMemberVO leagueMember);

	/**
	 * 批量删除
	 *
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 保存或修改表单
	 *
	 * @param leagueMember
	 * @return
	 */
	boolean saveOrUpdateLeagueMember(LeagueMemberVO leagueMember);

	/**
	 * 推优
	 *
	 * @param leagueMember
	 * @return
	 */
	boolean pushExcellent(LeagueMemberVO leagueMember);

	/**
	 * 报送
	 *
	 * @param leagueMember
	 * @return
	 */
	boolean checkSubmit(LeagueMemberVO leagueMember);

	/**
	 * 导出表单
	 *
	 * @return
	 */
	List<LeagueMemberTemplate> getLeagueMemberExcelImportHelp();

	/**
	 * 导入列表
	 *
	 * @param list
	 * @param bladeUser
	 * @return
	 */
	boolean importExcel(List<LeagueMemberTemplate> list, BladeUser bladeUser);

	/**
	 * 获得团员列表
	 *
	 * @param leagueMember
	 * @return List
	 */
	List<LeagueMemberVO> getList(LeagueMemberVO leagueMember);
}
