package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.MiReimburse;
import com.drarara.stuwork.daily.excel.template.MiReimburiseImportTemplate;
import com.drarara.stuwork.daily.vo.MiReimburseStatisticVO;
import com.drarara.stuwork.daily.vo.MiReimburseVO;
import com.drarara.stuwork.daily.vo.MiUserInfoVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 互助保险理赔表 服务类
 */
public interface IMiReimburseService extends BasicService<MiReimburse> {

	/**
	 * Returns the VO form for one id, unlike the inherited getById, which returns the plain
	 * entity.
	 */
	MiReimburseVO selectMiReimburseById(Long id);

	/**
	 * Filter criteria come in the MiReimburseVO; paging comes from the page object.
	 */
	IPage<MiReimburseVO> selectMiReimbursePage(IPage<MiReimburseVO> page, MiReimburseVO miReimburse);

	/**
	 * Deletes the listed Long ids; the outcome comes back in R.
	 */
	R deleteByIds(List<Long> miReimburses);

	/**
	 * 根据参保年度获取就诊医院的剩余额度
	 * @param insuredYear
	 * @param hospitalName
	 * @return
	 */
	MiReimburseVO getRemainReimburseByYear(String insuredYear,String hospitalName);

	/**
	 * 从新计算比例
	 * @param miReimburse
	 * @return
	 */
	MiReimburseVO calculate(MiReimburseVO miReimburse);

	/**
	 * 互助保险理赔 报表统计
	 * @param page
	 * @param miReimburseStatisticVO
	 * @return
	 */
	IPage<MiReimburseStatisticVO> selectReimburseStatistic(IPage<MiReimburseStatisticVO> page, MiReimburseStatisticVO miReimburseStatisticVO);

	/**
	 * 互助保险 赔付信息模板
	 * @return
	 */
	List<MiReimburiseImportTemplate> exportTemplate();

	/**
	 * 互助保险理赔导入
	 * @param list
	 * @param bladeUser
	 * @return
	 */
	boolean importReimburse(List<MiReimburiseImportTemplate> list, BladeUser bladeUser);

	/**
	 * 我的理赔页面
	 * @param miReimburse
	 * @return
	 */
	Map<String, List<MiReimburseVO>> listMyReimburse(MiReimburseVO miReimburse);

	/**
	 * 学生、教师获取查询用户信息列表（姓名、年级、专业、学号）
	 * @param keyword
	 * @return
	 */
	List<Map<String,Object>> selectUserQuery(String keyword);

	/**
	 * 回显选择用户信息
	 * @param studentId
	 * @param userType
	 * @return
	 */
	MiUserInfoVO selectUserInfo(String studentId,String userType) ;

	/**
	 * Keyed by a Long userId, whereas selectUserInfo takes the student id and user type as
	 * Strings.
	 */
	MiUserInfoVO getMyInfo(Long userId);
}
