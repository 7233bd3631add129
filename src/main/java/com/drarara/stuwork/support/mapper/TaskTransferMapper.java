/*
 * Declares the MyBatis-Plus mapper for TaskTransfer, adding a paged VO query, a JSON-based paged
 * query, a teacher lookup and a raw-map item list.
 */
package com.drarara.stuwork.support.mapper;

import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Teacher;
import com.drarara.stuwork.support.entity.TaskTransfer;
import com.drarara.stuwork.support.vo.TaskTransferVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 任务移交 Mapper 接口
 *
 */
public interface TaskTransferMapper extends BaseMapper<TaskTransfer> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param taskTransfer
	 * @return
	 */
	List<TaskTransferVO> selectTaskTransferPage(IPage page, @Param("query") TaskTransferVO taskTransfer);

	/**
	 * Both the filter and the result rows are Hutool JSONObjects, so the available fields are not
	 * fixed by any Java type.
	 */
	List<JSONObject> getBonusBatchApprovePage(IPage page, @Param("query") JSONObject paramJson);

	/**
	 * Returns basedata Teacher entities for one task id, which is passed as a String.
	 */
	List<Teacher> taskUserInfo(String taskId);

	/**
	 * Returns raw Maps and takes no filter.
	 */
	List<Map> allBonusItems();
}
