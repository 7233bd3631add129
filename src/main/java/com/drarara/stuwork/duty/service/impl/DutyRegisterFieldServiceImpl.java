/*
 * Maintains the configurable fields of a duty register form. batchSaveRegisterField rebuilds the
 * auto fields from dictionary entries on every save, inserts new manual fields with generated
 * names, and updates only the sort order of existing manual fields. Other methods list fields,
 * delete a field only while no form values use it, reorder fields, and query the dictionary.
 */
package com.drarara.stuwork.duty.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.duty.entity.DutyRegisterField;
import com.drarara.stuwork.duty.enums.DutyRegisterFieldDataEntryModeEnum;
import com.drarara.stuwork.duty.mapper.DutyRegisterFieldMapper;
import com.drarara.stuwork.duty.service.IDutyRegisterFieldService;
import com.drarara.stuwork.duty.util.ChineseCharToEnUtil;
import com.drarara.stuwork.duty.vo.DutyRegisterFieldListVO;
import com.drarara.stuwork.duty.vo.DutyRegisterFieldStaticVO;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.entity.Dict;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DutyRegisterFieldServiceImpl extends ServiceImpl<DutyRegisterFieldMapper, DutyRegisterField> implements IDutyRegisterFieldService {
    private static final Logger log = LoggerFactory.getLogger(DutyRegisterFieldServiceImpl.class);

    /**
     * Any exception inside the body is caught and turned into a false return instead of being
     * thrown. An empty or null list returns true without touching stored fields.
     */
    @Override
    @Transactional
    public boolean batchSaveRegisterField(DutyRegisterFieldListVO dutyRegisterFieldListVO) {
        try {
            List<DutyRegisterField> dutyRegisterFieldList = dutyRegisterFieldListVO.getDutyRegisterFieldList();
            ChineseCharToEnUtil cte = new ChineseCharToEnUtil();
            if(dutyRegisterFieldList != null && dutyRegisterFieldList.size() > 0){
                BladeUser bladeUser = AuthUtil.getUser();
                List<DutyRegisterField> saveList = new ArrayList<>();
                // 清理auto的数据
                baseMapper.batchRemoveAutoField();
                for (DutyRegisterField dutyRegisterField : dutyRegisterFieldList) {
                    //自动值转换
                    if(DutyRegisterFieldDataEntryModeEnum.auto.getStatusCode().equals(dutyRegisterField.getDataEntryMode())){
                        // For auto entries, fieldDesc carries a dictionary id. Text that is not a
                        // number throws here, and the whole call returns false.
                        List<Dict> autoColumn = selectFromDict(null, Long.valueOf(dutyRegisterField.getFieldDesc()));
                        if(autoColumn != null && autoColumn.size() > 0){
                            dutyRegisterField.setFieldName(autoColumn.get(0).getDictKey());
                            dutyRegisterField.setFieldDesc(autoColumn.get(0).getDictValue());
                        }else{
                            // An auto entry whose dictionary id matches nothing is skipped without
                            // being saved.
                            continue;
                        }
                    }
                    // Entries with mode "1" have their id cleared, so they are always inserted as
                    // new rows and never update an earlier one.
                    if("1".equals(dutyRegisterField.getDataEntryMode())){
                        // 自动值
                        dutyRegisterField.setId(null);
                        dutyRegisterField.setCreateUser(bladeUser.getUserId());
                        dutyRegisterField.setCreateTime(DateUtil.now());
                        dutyRegisterField.setIsDeleted(0);
                        dutyRegisterField.setTenantId(bladeUser.getTenantId());
                        saveList.add(dutyRegisterField);
                    }else{
                        // 人工值
                        if(dutyRegisterField.getId() == null){
                            // 新增
                            dutyRegisterField.setFieldName(cte.getAllFirstLetter(dutyRegisterField.getFieldDesc()).toUpperCase()+"_"+System.currentTimeMillis());
                            dutyRegisterField.setCreateUser(bladeUser.getUserId());
                            dutyRegisterField.setCreateTime(DateUtil.now());
                            dutyRegisterField.setIsDeleted(0);
                            dutyRegisterField.setTenantId(bladeUser.getTenantId());
                            saveList.add(dutyRegisterField);
                        }else{
                            // 修改
                            DutyRegisterField oldDutyRegisterField = baseMapper.selectById(dutyRegisterField.getId());
                            // Only sort is taken from the request. Any other edits to an existing
                            // manual field are ignored.
                            oldDutyRegisterField.setSort(dutyRegisterField.getSort());
                            // 人工值的排序更新
                            saveList.add(oldDutyRegisterField);
                        }
                    }
                }
                // Rows with an id are updated and rows without one are inserted, all in one batch
                // call.
                saveOrUpdateBatch(saveList);
            }
            return Boolean.TRUE;
        }catch (Exception e){
            return Boolean.FALSE;
        }
    }

    @Override
    public List<DutyRegisterField> getList(DutyRegisterField dutyRegisterField) {
        return baseMapper.getList(dutyRegisterField);
    }

    @Override
    public List<DutyRegisterFieldStaticVO> getListForEditing() {
        return baseMapper.getListForEditing(null);
    }

    @Override
    public boolean removeRegisterField(Long id){
        List<DutyRegisterFieldStaticVO> dutyRegisterFieldStaticVOS = baseMapper.getListForEditing(id);
        if(dutyRegisterFieldStaticVOS != null && dutyRegisterFieldStaticVOS.size() > 0){
            DutyRegisterFieldStaticVO dutyRegisterFieldStaticVO = dutyRegisterFieldStaticVOS.get(0);
            // Deletion is refused once any input form or check form value refers to the field. An
            // id that getListForEditing does not return deletes nothing and still returns true.
            if(dutyRegisterFieldStaticVO.getInputFormValueCount() > 0 || dutyRegisterFieldStaticVO.getCheckFormValueCount() > 0){
                throw new RuntimeException("该登记表字段已有填写记录，不可删除");
            }

            baseMapper.deleteById(id);
        }
        return true;
    }

    @Transactional(readOnly = false,rollbackFor = {Exception.class, Error.class})
    @Override
    public boolean changeFieldOrder(DutyRegisterField dutyRegisterField){
        // modifyBelowOrder adjusts the other fields' order first, then this field's new sort is
        // written. The transaction makes both steps succeed or fail together.
        baseMapper.modifyBelowOrder(dutyRegisterField);
        updateById(new DutyRegisterField() {{
            setId(dutyRegisterField.getId());
            setSort(dutyRegisterField.getSort());
            setIsDeleted(0);
        }});

        return true;
    }

    @Override
    public List<Dict> selectFromDict(String code, Long id) {
        return baseMapper.selectFromDict(code,id);
    }
}
