package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.StuActStatus;
import com.drarara.stuwork.daily.vo.StuActStatusVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学生活动申报记录 Mapper 接口
 *
 */
public interface StuActStatusMapper extends BaseMapper<StuActStatus> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param stuActStatus
	 * @return
	 */
	List<StuActStatusVO> selectStuActStatusPage(IPage page, @Param("query") StuActStatusVO stuActStatus);

	/**
	 * 根据ids修改分组状态（isAllow）
	 * @param ids  待修改
	 * @param allow
	 */

	void updateActStatus(List<Long> ids, String allow);

	/**
	 * 各学院在校活动人数统计
	 * @return
	 */
	public List<Map<String, Object>> countInSchoolByDept();


}
