package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.StucardPrint;
import com.drarara.stuwork.daily.vo.StucardPrintVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 一卡通打印相关业务 Mapper 接口
 *
 */
public interface StucardPrintMapper extends BaseMapper<StucardPrint> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param stucardPrint
	 * @return
	 */
	List<StucardPrintVO> selectStucardPrintPage(IPage page, @Param("query") StucardPrintVO stucardPrint);

}
