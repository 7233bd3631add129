package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.Train;
import com.drarara.stuwork.training.vo.TrainVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 培训列表 服务类
 *
 */
public interface ITrainService extends BasicService<Train> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param train
	 * @return
	 */
	IPage<TrainVO> selectTrainPage(IPage<TrainVO> page, TrainVO train);

	/**
	 * 保存或更新
	 * @param train
	 */
	@Override
	boolean saveOrUpdate(Train train);
}
