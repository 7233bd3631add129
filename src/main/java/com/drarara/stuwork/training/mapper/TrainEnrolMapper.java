package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.TrainEnrol;
import com.drarara.stuwork.training.vo.TrainEnrolVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 培训登记 Mapper 接口
 *
 */
public interface TrainEnrolMapper extends BaseMapper<TrainEnrol> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param trainEnrol
	 * @return
	 */
	List<TrainEnrolVO> selectTrainEnrolPage(IPage page, @Param("query") TrainEnrolVO trainEnrol);

    /**
     * 查询培训登记列表
     * @param trainEnrolVO
     * @return
     */
	List<TrainEnrolVO> getTrainEnrolList(@Param("query") TrainEnrolVO trainEnrolVO);
}
