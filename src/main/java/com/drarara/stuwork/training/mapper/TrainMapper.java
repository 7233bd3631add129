package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.Train;
import com.drarara.stuwork.training.vo.TrainVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 培训列表 Mapper 接口
 *
 */
public interface TrainMapper extends BaseMapper<Train> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param train
	 * @return
	 */
	List<TrainVO> selectTrainPage(IPage page, @Param("query") TrainVO train);

}
