package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.GrantDetail;
import com.drarara.stuwork.bonus.vo.GrantDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 奖学金发放名单 Mapper 接口
 *
 */
public interface GrantDetailMapper extends BaseMapper<GrantDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param grantDetail
	 * @return
	 */
	List<GrantDetailVO> selectGrantDetailPage(IPage page, @Param("query") GrantDetailVO grantDetail);

}
