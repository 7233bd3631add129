package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.PlantAdministrator;
import com.drarara.stuwork.daily.vo.PlantAdministratorVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 花木管养主表 Mapper 接口
 *
 */
public interface PlantAdministratorMapper extends BaseMapper<PlantAdministrator> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param plantAdministrator
	 * @return
	 */
	List<PlantAdministratorVO> selectPlantAdministratorPage(IPage page, @Param("query") PlantAdministratorVO plantAdministrator);

}
