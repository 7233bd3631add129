package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.CompensateRecord;
import com.drarara.stuwork.support.vo.CompensateRecordVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 贫困生绿色通道补助记录 Mapper 接口
 *
 */
public interface CompensateRecordMapper extends BaseMapper<CompensateRecord> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param compensateRecord
	 * @return
	 */
	List<CompensateRecordVO> selectCompensateRecordPage(IPage page, @Param("query") CompensateRecordVO compensateRecord);

	/**
	 * 获取详情
	 * @param id
	 * @return
	 */
	CompensateRecordVO getCompensateRecordDetail(Long id);
}
