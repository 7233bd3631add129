package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWagesHis;
import com.drarara.stuwork.support.vo.WorkstudyWagesHisVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 勤工助学酬金发放历史Service服务接口类
 *
 */
public interface IWorkstudyWagesHisService extends BasicService<WorkstudyWagesHis> {
	/**
	 * 勤工助学酬金发放历史分页列表
	 * @param page page
	 * @param workstudyWagesHis 勤工助学酬金发放历史VO
	 * @return IPage<WorkstudyWagesHisVO>
	 */
	IPage<WorkstudyWagesHisVO> selectWorkstudyWagesHisPage(IPage<WorkstudyWagesHisVO> page, WorkstudyWagesHisVO workstudyWagesHis);
}
