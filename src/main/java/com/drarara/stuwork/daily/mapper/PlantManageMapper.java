package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.PlantManage;
import com.drarara.stuwork.daily.vo.PlantManageVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 花木管养管理 Mapper 接口
 *
 */
public interface PlantManageMapper extends BaseMapper<PlantManage> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param plantManage
	 * @return
	 */
	List<PlantManageVO> selectPlantManagePage(IPage page, @Param("query") PlantManageVO plantManage);

}
