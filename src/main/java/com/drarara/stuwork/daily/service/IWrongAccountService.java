package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.stuwork.daily.entity.WrongAccount;
import com.drarara.stuwork.daily.excel.template.BonusWrongTemplate;
import com.drarara.stuwork.daily.excel.template.SupportWrongTemplate;
import com.drarara.stuwork.daily.vo.WrongAccountVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 经费帮补账号维护 服务类
 *
 * @menu 经费帮补账号维护
 */
public interface IWrongAccountService extends BasicService<WrongAccount> {

    /**
     * 自定义分页
     *
     * @param page
     * @param wrongAccount
     * @return
     */
    IPage<WrongAccountVO> selectWrongAccountPage(IPage<WrongAccountVO> page, WrongAccountVO wrongAccount);

    /**
     * 获取经费补贴类型
     *
     * @return
     */
    List<Map<String, String>> getBonusTypeDict();

    /**
     * 更新生效、失效时间
     *
     * @param ids
     * @return
     */
    boolean updateChangeDate(List<Long> ids, String changeDate);
    /**
     * 更新银行账号
     *
     * @return
     */
    boolean updateBankNo(WrongAccountVO wrongAccountVO);


    /**
     * 查询学生信息
     * @param wrongAccountVO
     * @return
     */
    List<WrongAccount> queryInfo(WrongAccountVO wrongAccountVO);

    /**
     * Returns bonus template rows, one of two import templates this service offers.
     */
    List<BonusWrongTemplate> getBonusImportHelp();

    /**
     * Returns support template rows. importExcel is generic over ExcelTemplate subtypes, so the
     * caller's data decides the row type. Any further parameters travel in paramMap as Object
     * values.
     */
    List<SupportWrongTemplate> getSupportImportHelp();

    /**
     * 导入excel数据
     *
     * @param data 导入数据
     * @param user 当前用户
     * @param paramMap 参数
     */
    <E extends ExcelTemplate> boolean importExcel(List<E> data, BladeUser user, Map<String, Object> paramMap);

}
