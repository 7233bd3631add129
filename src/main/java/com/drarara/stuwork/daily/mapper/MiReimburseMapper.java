package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.MiReimburse;
import com.drarara.stuwork.daily.vo.MiReimburseStatisticVO;
import com.drarara.stuwork.daily.vo.MiReimburseVO;
import com.drarara.stuwork.daily.vo.MiUserInfoVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * 医保报销申请信息表 Mapper 接口
 *
 */
public interface MiReimburseMapper extends BaseMapper<MiReimburse> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param miReimburse
	 * @return
	 */
	List<MiReimburseVO> selectMiReimbursePage(IPage page, @Param("query") MiReimburseVO miReimburse);

	/**
	 * 详情信息
	 * @param id
	 * @return
	 */
	MiReimburseVO selectReimburseById(Long id);

/**
 * 查询用户
 *
 * @param keyword
 * @return
 */
	@MapKey("id")
	List<Map<String, Object>> seletQueryUser(String keyword);

	/**
	 * 查询辅导员或院系管理员
	 *
	 * @param userId
	 * @return
	 */
    MiUserInfoVO selectUserInfo(String userId, String userRole);

	/**
	 * 查询个人信息
	 *
	 * @param userId
	 * @return
	 */
    MiUserInfoVO getMyInfo(Long userId);

	/**
	 * 判断当前学生的年份剩余额度
	 *
	 * @param userId
	 * @return
	 */
	MiReimburseVO getRemainReimburseByYear(String insuredYear, String userId);

	/**
	 * Statistics are paged like the list query, and the filters are read under "query".
	 */
	List<MiReimburseStatisticVO> selectReimburseStatistic(IPage page,@Param("query") MiReimburseStatisticVO miReimburseStatistic);
}
