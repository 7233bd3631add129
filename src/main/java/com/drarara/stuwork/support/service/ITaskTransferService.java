package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Teacher;
import com.drarara.stuwork.support.entity.TaskTransfer;
import com.drarara.stuwork.support.vo.TaskTransferVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 任务转移 服务类
 *
 */
public interface ITaskTransferService extends BasicService<TaskTransfer> {

	/**
	 * 分页查询
	 * @param page
	 * @param taskTransferVO
	 * @return
	 */
	IPage<TaskTransferVO> selectTaskTransferPage(IPage<TaskTransferVO> page, TaskTransferVO taskTransferVO, BladeUser bladeUser);

	/**
	 * 批量添加转移记录
	 * @param taskTransferVO
	 * @param bladeUser
	 * @return
	 */
	R batchAdd(TaskTransferVO taskTransferVO, BladeUser bladeUser);

	/**
	 * 执行转移
	 * @param taskTransferVO
	 * @param bladeUser
	 * @return
	 */
	R doTransfer(TaskTransferVO taskTransferVO, BladeUser bladeUser);

	/**
	 * 获取转移对象（老师）
	 * @param userId
	 * @return
	 */
	List<Teacher> taskUserInfo(String userId);


	/**
	 * 获取奖学金项目
	 * @return
	 */
	List<Map> allBonusItems();
}
